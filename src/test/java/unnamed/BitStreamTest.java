/*
 * Checks that values written through PacketBuffer come back unchanged when read with
 * BitInputStream, first as single values, then through the server settings and account codecs, and
 * last through PacketSequencer, which splits a large record into groups. Each test reads with the
 * same calls, in the same order, as it wrote, because every read starts where the last one
 * stopped. Trailing values and bit counts show that each codec consumed exactly its own bits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class BitStreamTest {

	@Test
	public void valuesWrittenToAPacketReadBackExactly() {
		PacketBuffer out = new PacketBuffer();
		out.writeBoolean(true);
		// Both ends of the range, so the lowest and highest values must both survive.
		out.writeRangedInt(40, 300, 40);
		out.writeRangedInt(40, 300, 300);
		// 99 is above the maximum of 64, and the matching read expects 64.
		out.writeRangedInt(0, 64, 99);
		// -8 and 7 are the ends of the 4-bit two's complement range.
		out.writeSignedBits(4, -8);
		out.writeSignedBits(4, 7);
		out.writeBoolean(false);
		out.writeRangedFloat(0, 1, 100, 0.37f);
		// A tiny negative value and Float.MAX_VALUE are compared with a delta of 0, so they must
		// come back exact.
		out.writeFloat(-1.25e-7f);
		out.writeFloat(Float.MAX_VALUE);
		out.writeString("caf\u00e9");
		out.writeString("");
		// The euro sign and CJK characters need the named charset, and they are read back with
		// readString("UTF-8").
		out.writeStringWithCharset("\u20ac \u65e5\u672c", "UTF-8");
		out.writeLong(Long.MIN_VALUE);
		// Every hex digit differs, so a swapped or lost byte would change the value.
		out.writeLong(0x0123456789ABCDEFL);
		out.writeLong(-1L);
		// The writer's bit count is taken here, and the final assertion requires the reader to
		// have used exactly that many.
		int bits = out.bitCount();

		BitInputStream in = new BitInputStream(new ByteArrayInputStream(out.toByteArray()));
		assertTrue(in.readBoolean());
		assertEquals(40, in.readRange(40, 300));
		assertEquals(300, in.readRange(40, 300));
		assertEquals("out-of-range value is clamped", 64, in.readRange(0, 64));
		assertEquals(-8, in.readSigned(4));
		assertEquals(7, in.readSigned(4));
		assertFalse(in.readBoolean());
		assertEquals(0.37f, in.readScaled(0, 1, 100), 1e-6f);
		assertEquals(-1.25e-7f, in.readFloat(), 0f);
		assertEquals(Float.MAX_VALUE, in.readFloat(), 0f);
		assertEquals("caf\u00e9", in.readString());
		assertEquals("", in.readString());
		assertEquals("\u20ac \u65e5\u672c", in.readString("UTF-8"));
		assertEquals(Long.MIN_VALUE, in.readLong());
		assertEquals(0x0123456789ABCDEFL, in.readLong());
		assertEquals(-1L, in.readLong());
		assertEquals(bits, in.bitsRead());
	}

	@Test
	public void serverSettingsCodecsRoundTripAtAnUnalignedBitOffset() {
		// The empty and accented names test the string edge cases inside the list codec.
		List maps = Arrays.asList(new String[] {"ffa_core", "tbd_\u00e9t\u00e9", ""});
		ObjectiveGameModeConfig objective = new ObjectiveGameModeConfig();
		objective.setCount(3);
		objective.setLimit(45);
		Map teams = new HashMap();
		UUID first = UUID.randomUUID();
		// This key has an all-ones high half and only the sign bit set in its low half.
		UUID second = new UUID(-1L, Long.MIN_VALUE);
		teams.put(first, new Integer(0));
		teams.put(second, new Integer(-7));
		MapCodec roster = new MapCodec(UuidSerializer.INSTANCE, IntegerSerializer.INSTANCE);

		// The same codecs GameSettings.serialize/deserialize use for the server settings packet.
		PacketBuffer out = new PacketBuffer();
		// The ranged int comes first, so every codec after it starts off a byte boundary.
		out.writeRangedInt(0, 63, 17);
		StringSerializer.objectSerializer.write(maps, out);
		new CodecWrapper(ObjectiveGameModeConfig.SERIALIZER).write(objective, out);
		roster.write(teams, out);
		out.writeBoolean(true);

		BitInputStream in = new BitInputStream(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(17, in.readRange(0, 63));
		assertEquals(maps, StringSerializer.objectSerializer.read(in));
		ObjectiveGameModeConfig read = (ObjectiveGameModeConfig) new CodecWrapper(ObjectiveGameModeConfig.SERIALIZER).read(in);
		assertEquals(3, read.getCount());
		assertEquals(45, read.getLimit());
		assertEquals(teams, roster.read(in));
		// This boolean reads back only if the map codec stopped at its last bit.
		assertTrue(in.readBoolean());
	}

	@Test
	public void accountStatusesWrittenInARowReadBackInARow() {
		AccountStatus status = new AccountStatus(); // as the account server's sendStatus
		SessionRequest user = new SessionRequest();
		user.setNickName("Pilot");
		user.setVaporId(UUID.randomUUID());
		status.setUserInfo(user);
		status.setUserValid(true);
		status.setMessage("No game key registered.");
		PacketBuffer out = new PacketBuffer();
		AccountStatus.defaultStatus.write(status, out);
		// The status is written twice, and the first read is discarded, so the second read checks
		// where the first one left the stream.
		AccountStatus.defaultStatus.write(status, out);
		out.writeString("next");

		BitInputStream in = new BitInputStream(new ByteArrayInputStream(out.toByteArray()));
		AccountStatus.defaultStatus.read(in);
		AccountStatus second = (AccountStatus) AccountStatus.defaultStatus.read(in);
		assertTrue(second.isUserValid());
		assertEquals("No game key registered.", second.getMessage());
		assertEquals("next", in.readString());
	}

	@Test
	public void aRecordLargerThanAGroupArrivesWhole() {
		byte[] record = new byte[600];
		for (int i = 0; i < record.length; i++) {
			// The cast wraps, so for example i = 40 gives 280, which is stored as 24.
			record[i] = (byte) (i * 7);
		}
		final List received = new ArrayList();
		MessageDecoder factory = new MessageDecoder() {
			public BaseTask create(BitInputStream input) {
				// Each decoded record takes exactly 600 bytes from the input.
				final byte[] bytes = new byte[600];
				for (int i = 0; i < bytes.length; i++) {
					bytes[i] = input.readByte();
				}
				received.add(bytes);
				return new BaseTask() {
					public void execute() {}
					public void read(BitInputStream in) {}
					public void write(BitOutputStream out) {}
				};
			}
		};
		ReceivedMessageListener handler = new ReceivedMessageListener() {
			public void onEvent(BaseTask event) {}
		};
		// Separate sender and receiver sequencers share one factory and one handler.
		PacketSequencer sender = new PacketSequencer(factory, handler);
		PacketSequencer receiver = new PacketSequencer(factory, handler);

		// 4800 bits pass a group's 2047, so the record goes as a header and 255-byte fragments.
		sender.addBits(new NetPayload(record.length * 8, record));
		boolean complete = false;
		// The 600 bytes split into fragments of 255, 255 and 90, and the loop stops after five
		// groups at most.
		for (int n = 0; n < 5 && !complete; n++) {
			PacketBuffer out = new PacketBuffer();
			// writeGroup returns true once the whole record has been sent, and each group goes
			// straight to the receiver.
			complete = sender.writeGroup(out);
			receiver.readGroup(new Packet(out.toByteArray()));
		}
		assertTrue(complete);
		// The record must be decoded exactly once, with its bytes unchanged.
		assertEquals(1, received.size());
		assertTrue(Arrays.equals(record, (byte[]) received.get(0)));
	}
}
