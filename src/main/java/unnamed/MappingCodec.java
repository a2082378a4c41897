/*
 * Decodes mapping data in three steps: visitInput reads and checks a mapping header from a bit
 * stream, visitContext turns that header into per-submap floor, residue and entry state, and
 * visitIndex decodes one packet into each channel's buffer. The header returned by visitInput is
 * what visitContext takes as config_struct, and the ResourceHolder it returns is what visitIndex
 * takes as in. visitIndex keeps scratch arrays in fields between calls and is synchronized, so
 * calls on one instance never share them at the same time.
 */
package unnamed;

class MappingCodec extends NodeVisitor
{
    static int count = 0;

    void visitValue(Object value)
    {
    }

    /**
     * Arrays are sized by submapCount; each submap gets an implementation and a state for floor,
     * residue and entry, chosen through the indices the header stores for it.
     */
    Object visitContext(SoundMixer mixing, Bounds vi_info, Object config_struct)
    {
        CodecInfo info = mixing.header;
        ResourceHolder look = new ResourceHolder(this);

        look.header = ((MappingHeader) config_struct);
        look.bounds = vi_info;
        look.floorStates = new Object[look.header.submapCount];
        look.residueStates = new Object[look.header.submapCount];
        look.entryStates = new Object[look.header.submapCount];
        look.floorTypes = new NodeEvaluator[look.header.submapCount];
        look.residueTypes = new ValueVisitor[look.header.submapCount];
        look.entryHandlers = new EntryHandler[look.header.submapCount];

        for(int i = 0; i < look.header.submapCount; i++)
        {
            int temp = look.header.floorIndices[i];
            int temp2 = look.header.residueIndices[i];
            int temp3 = look.header.entryIndices[i];

            // Two-level lookup: the submap's floor index picks a floor configuration in info,
            // whose type index picks the shared implementation from DEFAULTS; that implementation
            // then builds state from the configuration's data.
            look.floorTypes[i] = NodeEvaluator.DEFAULTS[info.floorTypeIndices[temp]];
            look.floorStates[i] = look.floorTypes[i].evaluateWith(mixing, vi_info, info.floorData[temp]);

            look.residueTypes[i] = ValueVisitor.IMPLEMENTATIONS[info.residueTypeIndices[temp2]];
            look.residueStates[i] = look.residueTypes[i].createState(mixing, vi_info, info.residueData[temp2]);

            look.entryHandlers[i] = EntryHandler.implementations[info.entryTypeIndices[temp3]];
            look.entryStates[i] = look.entryHandlers[i].read(mixing, vi_info, info.entryData[temp3]);
        }

        if(info.hasSharedState != 0)
        {
            int chMax = mixing.bufferSize;
        }
        look.channels = info.channels;
        return (look);
    }

    /**
     * Fields are read in a fixed order; any value out of range releases the header and returns
     * null, so callers must treat null as a rejected setup.
     */
    Object visitInput(CodecInfo vi, BitReader opb)
    {
        CodecInfo info = vi;
        MappingHeader look =
                new MappingHeader(this);
        {
            if(opb.readBits(1) != 0)
            {
                // Four bits plus one give 1 to 16 submaps; with the flag bit clear there is
                // exactly one.
                look.submapCount = opb.readBits(4) + 1;
            }
            else
            {
                look.submapCount = 1;
            }

            if((opb.readBits(1)) != 0)
            {
                // Eight bits plus one give 1 to 256 coupling steps.
                look.couplingCount = opb.readBits((8)) + 1;

                for(int i = 0; i < look.couplingCount; i++)
                {
                    // The bit width is ilog(channels - 1); for example 3 channels take 2 bits, so
                    // the value 3 has to be rejected by the range check below.
                    look.couplingA[i] = opb.readBits((CodecTables.bitLength(info.channels - 1)));
                    look.couplingB[i] = opb.readBits(CodecTables.bitLength(info.channels - 1));
                    // A pair is rejected when both sides are the same channel or either is out of
                    // range; with 2 channels each side is 1 bit wide, so (0,1) passes and (1,1)
                    // fails.
                    if((look.couplingA[i]) < 0 ||
                            (look.couplingB[i]) < 0 ||
                            (look.couplingA[i]) == (look.couplingB[i]) ||
                            (look.couplingA[i]) >= info.channels ||
                            (look.couplingB[i]) >= info.channels)
                    {
                        look.release();
                        return (null);
                    }
                }
            }

            // These two bits must be zero; any other value rejects the header.
            if(opb.readBits(2) > 0)
            {
                look.release();
                return (null);
            }


            // The channel map is read only when there is more than one submap; each 4-bit entry
            // must name an existing submap.
            if(look.submapCount > 1)
            {
                for(int i = 0; i < info.channels; i++)
                {
                    look.channelMap[i] = opb.readBits(4);
                    if(look.channelMap[i] >= look.submapCount)
                    {
                        look.release();
                        return (null);
                    }
                }
            }

            for(int i = 0; i < look.submapCount; i++)
            {
                // Each submap takes three 8-bit indices, each checked against the count of floor,
                // residue or entry configurations in info.
                look.floorIndices[i] = opb.readBits(8);
                if(look.floorIndices[i] >= info.floorCount)
                {
                    look.release();
                    return (null);
                }

                look.residueIndices[i] = opb.readBits(8);
                if(look.residueIndices[i] >= info.residueCount)
                {
                    look.release();
                    return (null);
                }
                look.entryIndices[i] = opb.readBits(8);
                if(look.entryIndices[i] >= info.entryCount)
                {
                    look.release();
                    return (null);
                }
            }
        }
        return (look);
    }
    /**
     * Scratch arrays reused across visitIndex calls; they are replaced only when they are missing
     * or shorter than the channel count.
     */
    float[][] floorBuffers = null;
    int[] bundleNonzero = null;
    int[] channelNonzero = null;
    Object[] outputs = null;

    synchronized int visitIndex(PacketDecoder vb, Object in)
    {
        SoundMixer mixing = vb.mapping;
        CodecInfo info = mixing.header;
        ResourceHolder look = (ResourceHolder) in;
        MappingHeader mInfo = look.header;
        Bounds vInfo = look.bounds;

        // n is the block size for this packet's block type, and is also stored as vb.vectorSize
        // for later steps.
        int n = vb.vectorSize = info.blockSizes[vb.floorType];
        // The window is chosen by block type, the two packet flags and vInfo.minY, and is applied
        // to all n samples at the end.
        float[] window =
                mixing.windows[vb.floorType]
                        [vb.flagA][vb.flagB][vInfo.minY];
        {
            int i, j, k;

            if(floorBuffers == null || floorBuffers.length < info.channels)
            {
                floorBuffers = new float[info.channels][];
                channelNonzero = new int[info.channels];
                bundleNonzero = new int[info.channels];
                outputs = new Object[info.channels];
            }

            for(i = 0; i < info.channels; i++)
            {

                // Each channel's residue is decoded through its submap; a non-null result marks
                // the channel as nonzero, and the first n/2 samples of its buffer are then
                // cleared.
                float[] pcm = vb.residueBuffers[i];
                int submap = mInfo.channelMap[i];
                outputs[i] =
                        look.residueTypes[submap].decode(vb, look.residueStates[submap], outputs[i]);
                if(outputs[i] != null)
                {
                    channelNonzero[i] = 1;
                }
                else
                {
                    channelNonzero[i] = 0;
                }
                for(j = 0; j < n / 2; j++)
                    pcm[j] = 0;
            }

            // If either side of a coupled pair has data, both are marked nonzero so the decoupling
            // and windowing below treat them alike.
            for(i = 0; i < mInfo.couplingCount; i++)
            {
                if((channelNonzero[mInfo.couplingA[i]] != 0) || (channelNonzero[mInfo.couplingB[i]] != 0))
                {
                    channelNonzero[mInfo.couplingA[i]] = 1;
                    channelNonzero[mInfo.couplingB[i]] = 1;
                }
            }

            // For each submap, the buffers of the channels mapped to it are packed at the front of
            // floorBuffers with their flags in bundleNonzero; channelMap {0,1,0} gives submap 0
            // the buffers of channels 0 and 2, count 2.
            for(i = 0; i < mInfo.submapCount; i++)
            {
                int ch_in_bundle = 0;
                for(j = 0; j < info.channels; j++)
                {
                    if(mInfo.channelMap[j] == i)
                    {
                        if(channelNonzero[j] != 0)
                        {
                            bundleNonzero[ch_in_bundle] = 1;
                        }
                        else
                        {
                            bundleNonzero[ch_in_bundle] = 0;
                        }
                        floorBuffers[ch_in_bundle++] = vb.residueBuffers[j];
                    }
                }

                look.entryHandlers[i].decode(vb, look.entryStates[i],
                        floorBuffers, bundleNonzero, ch_in_bundle);
            }

            // Steps run last to first, so a channel used by several steps is restored in the
            // opposite order from the one they are listed in.
            for(i = mInfo.couplingCount - 1; i >= 0; i--)
            {
                float[] pcmM = vb.residueBuffers[mInfo.couplingA[i]];
                float[] pcmA = vb.residueBuffers[mInfo.couplingB[i]];

                for(j = 0; j < n / 2; j++)
                {
                    float mag = pcmM[j];
                    float ang = pcmA[j];

                    // Signs of the two values pick the case: mag 5, ang 3 gives 5 and 2; mag 5,
                    // ang -3 gives 2 and 5; mag -5, ang 3 gives -5 and -2; mag -5, ang -3 gives -2
                    // and -5 (M first, A second).
                    if(mag > 0)
                        if(ang > 0)
                        {
                            pcmM[j] = mag;
                            pcmA[j] = mag - ang;
                        }
                        else
                        {
                            pcmA[j] = mag;
                            pcmM[j] = mag + ang;
                        }
                    else
                        if(ang > 0)
                        {
                            pcmM[j] = mag;
                            pcmA[j] = mag + ang;
                        }
                        else
                        {
                            pcmA[j] = mag;
                            pcmM[j] = mag - ang;
                        }
                }
            }

            for(i = 0; i < info.channels; i++)
            {
                float[] pcm = vb.residueBuffers[i];
                int submap = mInfo.channelMap[i];
                // Residue output for each channel is synthesized into its buffer through the same
                // submap used for decoding.
                look.residueTypes[submap].synthesize(vb, look.residueStates[submap],
                        outputs[i], pcm);
            }

            for(i = 0; i < info.channels; i++)
            {
                float[] pcm = vb.residueBuffers[i];
                ((Mdct) mixing.mdcts[vb.floorType][0]).transform(pcm, pcm);
            }

            for(i = 0; i < info.channels; i++)
            {
                float[] pcm = vb.residueBuffers[i];

                // Only channels flagged nonzero are windowed; the others are cleared over all n
                // samples.
                if(channelNonzero[i] != 0)
                    for(j = 0; j < n; j++)
                        pcm[j] *= window[j];
                else
                    for(j = 0; j < n; j++)
                        pcm[j] = 0;
            }
        }
        // Always returns 0; the decoded samples are left in vb.residueBuffers.
        return (0);
    }
}
