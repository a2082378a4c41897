/*
 * Codec for HardwareInfo over a bit stream. It uses one byte for the monitor bit depth, 16-bit
 * fields for the numeric values and strings for the text values, in one fixed order that read and
 * write share. The Object write overload casts its argument and delegates.
 */
package unnamed;

class SinkSerializer implements Codec {
	/**
	 * Field order and bit widths must match write(HardwareInfo, BitOutputStream) exactly, or every later field is
	 * misread.
	 */
	public HardwareInfo read(BitInputStream cs) {
		HardwareInfo data = new HardwareInfo();
		data.setCurrentMonitorBPP(cs.readByte());

		// Each numeric field gets 16 bits in the stream, so it can carry only what 16 bits hold.
		data.setCurrentMonitorRefreshRateHz(cs.readBits(16));
		data.setCurrentMonitorResolutionHeight(cs.readBits(16));
		data.setCurrentMonitorResolutionWidth(cs.readBits(16));

		data.setGraphicsCardManufacturer(cs.readString());

		data.setGraphicsCardMemoryMBDedicated(cs.readBits(16));
		data.setGraphicsCardMemoryMBShared(cs.readBits(16));
		data.setGraphicsCardName(cs.readString());

		data.setOsName(cs.readString());
		data.setProcessor(cs.readString());
		data.setProcessorManufacturer(cs.readString());

		data.setProcessorMegaHertz(cs.readBits(16));
		data.setSoundCardManufacturer(cs.readString());

		data.setSoundCardName(cs.readString());
		data.setSystemManufacturer(cs.readString());
		data.setSystemMemoryMegabytes(cs.readBits(16));
		data.setSystemModel(cs.readString());

		return data;
	}

	public void write( HardwareInfo data, BitOutputStream sw ) {
		// Casting the bit depth to byte keeps only its low 8 bits.
		sw.writeByte((byte)data.getCurrentMonitorBPP());
		sw.writeBits(16, data.getCurrentMonitorRefreshRateHz());
		sw.writeBits(16, data.getCurrentMonitorResolutionHeight());
		sw.writeBits(16, data.getCurrentMonitorResolutionWidth());
		sw.writeString(data.getGraphicsCardManufacturer());
		sw.writeBits(16, data.getGraphicsCardMemoryMBDedicated());
		sw.writeBits(16, data.getGraphicsCardMemoryMBShared());
		sw.writeString(data.getGraphicsCardName());
		sw.writeString(data.getOsName());
		sw.writeString(data.getProcessor());
		sw.writeString(data.getProcessorManufacturer());
		sw.writeBits(16, data.getProcessorMegaHertz());
		sw.writeString(data.getSoundCardManufacturer());
		sw.writeString(data.getSoundCardName());
		sw.writeString(data.getSystemManufacturer());
		sw.writeBits(16, data.getSystemMemoryMegabytes());
		sw.writeString(data.getSystemModel());
	}
	
	/**
	 * Passing anything other than a HardwareInfo throws ClassCastException.
	 */
	public void write( Object o, BitOutputStream sw ) {
		write((HardwareInfo)o, sw);
	}

}
