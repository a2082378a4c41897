package unnamed;

/**
 * Residue decoder that returns 0 without decoding when no channel is flagged
 * as used; otherwise decodes all channels in one pass.
 */
class ZeroSkipSampler extends ResidueCodec {
  @Override
  int decode(PacketDecoder sampler, Object state, float[][] target, int[] used, int ch) {
    // Stops at the first channel with a nonzero used flag; if it reaches ch, no channel is used.
    int saved = 0;
    // find first non-zero entry
    for (saved = 0; saved < ch; saved++) {
      if (used[saved] != 0)
        break;
    }

    if (saved == ch)
      return 0;

    // One used channel is enough to decode all ch channels in one call.
    return decodeResidueSingle(sampler, state, target, ch);
  }
}
