/*
 * Stores a ReportPayload as one compressed blob. serialize writes the payload and signature
 * lengths, the id, the flag and then both byte arrays; write deflates the result and emits it
 * through a size-limited byte-array serializer. read reverses this by inflating the blob and
 * parsing it in the same field order, so serialize and readMessage must be changed together. A
 * null payload or signature is written as an empty array and therefore reads back as empty, not
 * null.
 */
package unnamed;

import java.io.IOException;

import lombok.SneakyThrows;

class ReportPayloadSerializer implements Codec<ReportPayload> {
	/**
	 * Shared byte-array serializer with a 10485760-byte (10 MiB) limit, used for both reading and
	 * writing the blob.
	 */
	private static final ByteArraySerializer cache = new ByteArraySerializer(10485760);

	public ReportPayload read(BitInputStream in) {
		ReportPayload report = new ReportPayload();
		byte[] data = StreamUtil.inflate(cache.read(in));
		// The inflated size is passed as the limit, so the declared lengths cannot exceed the
		// bytes actually present.
		readMessage(report, new Packet(data), data.length);
		return report;
	}

	private void readMessage(ReportPayload report, Packet input) {
		readMessage(report, input, Integer.MAX_VALUE);
	}

	@SneakyThrows
	private void readMessage(ReportPayload report, Packet input, int available) {
		int len0 = input.readUnsigned(32);
		int len1 = input.readUnsigned(32);
		// The sum is computed as a long so that two large lengths cannot overflow past the check;
		// negative values are also rejected before any array is allocated.
		if (len0 < 0 || len1 < 0 || (long) len0 + len1 > available) {
			throw new IOException("Invalid report length");
		}
		report.setId(UuidSerializer.WRAPPER.read(input));
		report.setFlagged(input.readBoolean());
		// Byte alignment after the one-bit flag matches alignToByte in serialize, so the raw
		// arrays start on a byte boundary.
		input.alignToByte();
		byte[] payload = new byte[len0];
		input.read(payload);
		byte[] signature = new byte[len1];
		input.read(signature);
		report.setPayload(payload);
		report.setSignature(signature);
	}

	public void write(ReportPayload report, BitOutputStream out) {
		byte[] data = StreamUtil.deflate(serialize(report).toByteArray());
		cache.write((Object) data, out);
	}

	@SneakyThrows
	private PacketBuffer serialize(ReportPayload report) {
		PacketBuffer buffer = new PacketBuffer();
		// A null array is written as length 0, which is consistent with the empty arrays written
		// below.
		buffer.writeBits(32, report.getPayload() == null ? 0 : report.getPayload().length);
		buffer.writeBits(32, report.getSignature() == null ? 0 : report.getSignature().length);
		UuidSerializer.WRAPPER.write(report.getId(), buffer);
		buffer.writeBoolean(report.isFlagged());
		buffer.alignToByte();
		buffer.write(report.getPayload() == null ? new byte[0] : report.getPayload());
		buffer.write(report.getSignature() == null ? new byte[0] : report.getSignature());
		return buffer;
	}
}
