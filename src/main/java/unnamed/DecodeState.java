/*
 * Plain holder of per-decode arrays and totals, tied to one Decoder.
 */
package unnamed;

class DecodeState {
  int[] starts;
  int[] ends;
  int count;
  int[] sizes;
  int[] offsets;
  int total;
  final Decoder decoder;

  DecodeState(Decoder decoder) {
    this.decoder = decoder;
  }
}
