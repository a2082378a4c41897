/*
 * Moves the channel arrays flagged nonzero to the front of in, keeping their order, then decodes
 * only those; with no such channel it returns 0 without decoding.
 */
package unnamed;

class ChannelCompactor extends ResidueCodec
{
    int decode(PacketDecoder vb, Object vl, float[][] in, int[] nonzero, int ch)
    {
        int used = 0;
        for(int i = 0; i < ch; i++)
        {
            if(nonzero[i] != 0)
            {
                // Compaction in place is sound because used never exceeds i; nonzero {0,1,1} moves
                // in[1] and in[2] to in[0] and in[1].
                in[used++] = in[i];
            }
        }
        if(used != 0)
            return (decodeResidue(vb, vl, in, used, 1));
        else
            return (0);
    }
}
