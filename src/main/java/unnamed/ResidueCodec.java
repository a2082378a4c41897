/*
 * Reads a residue setup from a bit reader, expands it into a lookup structure, and decodes
 * partitioned residue vectors in stages. create validates class and book counts and indices,
 * returning null on any failure. read maps each class and stage to a book and splits every
 * classification codeword into per-partition classes. decode moves the flagged channels to the
 * front and calls decodeResidue in mode 0. The decode methods share static scratch arrays and are
 * synchronized on the class.
 */
package unnamed;

class ResidueCodec extends EntryHandler
{
	@Override
	Object create (CodecInfo result, BitReader opb)
	{
		int used = 0;  // book count actually used by encoder
		CodecSetup setup = new CodecSetup(this);
	
		setup.begin = opb.readBits(24);
		setup.end = opb.readBits(24);
		// The +1 means a stored 0 gives partition size 1; classCount ranges from 1 to 64.
		setup.partitionSize = opb.readBits(24) + 1;
		setup.classCount = opb.readBits(6) + 1;
		setup.blockSizeIndex = opb.readBits(8);
		
		// Rejected before the loop writes cascades past the array end.
		if (setup.classCount > setup.cascades.length)
		{
			release(setup);
			return null;
		}
	
		for (int j = 0; j < setup.classCount; j++)
		{
			int high = 0;
			int flags = opb.readBits(3);
			
			if (opb.readBits(1) != 0)
			{
				high = opb.readBits(5);
			}
			
			// The optional 5 high bits sit above the 3 low bits; e.g. low 5 with high 2 gives 5 |
			// 16 = 21, which has three bits set and so three books.
			high <<= 3;
			flags |= high;
			setup.cascades[j] = flags;
			used += CodecTables.bitCount(flags);
		}
		
		if (used > setup.books.length)
		{
			release(setup);
			return null;
		}
	
		for (int j = 0; j < used; j++)
		{
			// Books are stored in the order of set cascade bits, class by class.
			setup.books[j] = opb.readBits(8);
		}
		
		// sanity checks
		
		if (setup.blockSizeIndex >= result.blockCount)
		{
			release(setup);
			return null;
		}
	
		for (int j = 0; j < used; j++)
		{
			if (setup.books[j] >= result.blockCount)
			{
				release(setup);
				return null;
			}
		}
	
		return (setup);
	}

	
	@Override
	Object read (SoundMixer mixer, Bounds bounds, Object siCookTemp)
	{
		CodecSetup info = (CodecSetup) siCookTemp;
		ChunkData look = new ChunkData(this);
		int acc = 0;
		int maxStage = 0;
	
		look.target = info;
	
		look.width = bounds.maxY;
		look.height = info.classCount;
		look.slots = mixer.blocks;
		// The selected decoder reads classification codewords, and each codeword covers dim
		// partitions.
		look.selected = mixer.blocks[info.blockSizeIndex];
		int dim = look.selected.dimensions;
	
		// map each partition class to its book for every stage
	
		look.grid = new int[look.height][];
	
		for (int j = 0; j < look.height; j++)
		{
			int flags = info.cascades[j];
			int t = CodecTables.bitLength(flags);
	
			if (t != 0)
			{
				if (t > maxStage)
				{
					maxStage = t;
				}
	
				// Bits 0 to t-1 are checked as stages; stages whose bit is clear keep book 0 but
				// are never decoded, and classes with t of 0 keep a null row.
				look.grid[j] = new int[t];
	
				for (int k = 0; k < t; k++)
				{
					if ((flags & (1 << k)) != 0)
					{
						// acc walks books in the same order create stored them.
						look.grid[j][k] = info.books[acc++];
					}
				}
			}
		}
	
		// rint removes floating error from pow; e.g. 4 classes and dim 2 give 16 codewords.
		look.total = (int) Math.rint(Math.pow(look.height, dim));
		look.count = maxStage;
		look.counts = new int[look.total][];
	
		// split every codeword value into its per-dimension partition
		// classes
	
		for (int j = 0; j < look.total; j++)
		{
			// Splits j into base-height digits, most significant first; e.g. height 4, dim 2, j =
			// 9 gives b = 4, then c = 2, a = 1, b = 1, then c = 1, so {2, 1}.
			int a = j;
			int b = look.total / look.height;
	
			look.counts[j] = new int[dim];
	
			for (int k = 0; k < dim; k++)
			{
				int c = a / b;
				a -= c * b;
				b /= look.height;
				look.counts[j][k] = c;
			}
		}
	
		return (look);
	}

	
	@Override
	void release (Object opaque)
	{
	}


	private static int[][][] residueCache = new int[2][][];

	static synchronized int decodeResidue (PacketDecoder pb, Object vl,
		float[][] v, int ch, int resthing)
	{
		ChunkData look = (ChunkData) vl;
		CodecSetup info = look.target;
		int papart = info.partitionSize;
		int dim = look.selected.dimensions;
		// e.g. begin 0, end 256, partition size 32 gives 8 partitions, and with dim 3 gives 3
		// codewords (rounded up).
		int psize = (info.end - info.begin) / papart;
		int ptags = (psize + dim - 1) / dim;

		// The outer array grows when ch exceeds its length, and rows are replaced when shorter
		// than ptags.
		if (residueCache.length < ch) residueCache = new int[ch][][];
	
		for (int k = 0; k < ch; k++)
		{
			if (residueCache[k] == null || residueCache[k].length < ptags)
			{
				residueCache[k] = new int[ptags][];
			}
		}
	
		for (int s = 0; s < look.count; s++)
		{
			int i = 0;
			int l = 0;
			
			while (i < psize)
			{
				// Class codewords are read only in stage 0; later stages reuse the stored class
				// vectors.
				if (s == 0)
				{
					// fetch tags

					for (int j = 0; j < ch; j++)
					{
						Decoder vb = look.selected;
						int temp = vb.decodeEntry(pb.bits);
	
						if (temp == -1)
						{
							// An early stop returns 0, the same value as a full decode.
							return (0);
						}
						else
						{
							residueCache[j][l] = look.counts[temp];
	
							if (residueCache[j][l] == null)
							{
								return (0);
							}
						}
					}
				}

				// i stops at psize, so the last codeword may be only partly used.
				for (int k = 0; k < dim && i < psize; k++, i++)
				{
					for (int j = 0; j < ch; j++)
					{
						int voffset = info.begin + i * papart;
						int index = residueCache[j][l][k];

						if ((info.cascades[index] & (1 << s)) != 0)
						{
							Decoder decoder = look.slots[look.grid[index][s]];

							if (decoder != null)
							{
								// resthing 0 adds decoded vectors, 1 decodes unpacked; any other
								// value reads tags but decodes no vectors.
								if (resthing == 0)
								{
									if (decoder.decodeAddVectors(v[j], voffset,
										pb.bits, papart) == -1)
									{
										return (0);
									}
								}
								else if (resthing == 1)
								{
									if (decoder.decodeVectorsUnpacked(v[j], voffset,
										pb.bits, papart) == -1)
									{
										return (0);
									}
								}
							}
						}
					}
				}

				l++;
			}
		}

		return (0);
	}


	static int[][] scratch = null;


	/**
	 * One classification per partition covers all ch channels, which decodeVectorsPartitioned
	 * fills together.
	 */
	static synchronized int decodeResidueSingle (PacketDecoder pb, Object vl,
		float[][] v, int ch)
	{
		ChunkData look = (ChunkData) vl;
		CodecSetup info = look.target;
		int papart = info.partitionSize;
		int dim = look.selected.dimensions;
		int psize = (info.end - info.begin) / papart;
		int ptags = (psize + dim - 1) / dim;
	
		if (scratch == null || scratch.length < ptags)
		{
			scratch = new int[ptags][];
		}
	
		for (int s = 0; s < look.count; s++)
		{
			int i = 0;
			int l = 0;
			
			while (i < psize)
			{
				if (s == 0)
				{
					// fetch tags

					Decoder vb = look.selected;
					int temp = vb.decodeEntry(pb.bits);
					
					if (temp == -1)
					{
						return (0);
					}
					else
					{
						scratch[l] = look.counts[temp];
						
						if (scratch[l] == null)
						{
							return (0);
						}
					}
				}

				for (int k = 0; k < dim && i < psize; k++, i++)
				{
					int voffset = info.begin + i * papart;
					int index = scratch[l][k];

					if ((info.cascades[index] & (1 << s)) != 0)
					{
						Decoder decoder = look.slots[look.grid[index][s]];

						if (decoder != null)
						{
							if (decoder.decodeVectorsPartitioned(v, voffset, ch, pb.bits,
								papart) == -1)
							{
								return (0);
							}
						}
					}
				}

				l++;
			}
		}

		return (0);
	}


	@Override
	int decode (PacketDecoder pb, Object vl, float[][] v, int[] zeroflags, int ch)
	{
		int used = 0;
	
		// Compacts v in place; e.g. zeroflags {0, 1, 1} moves v[1] and v[2] into slots 0 and 1,
		// giving used = 2.
		for (int i = 0; i < ch; i++)
		{
			if (zeroflags[i] != 0)
			{
				v[used++] = v[i];
			}
		}
	
		if (used != 0)
		{
			return (decodeResidue(pb, vl, v, used, 0));
		}
		
		return (0);
	}


}
