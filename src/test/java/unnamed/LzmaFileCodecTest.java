/*
 * Checks the archive codec both ways. A folder tree written with writeArchive and read back with
 * extractArchive gives the same bytes. A payload built by hand, whose entry names a path above the
 * target, is refused, and nothing is written outside. All files live in a JUnit temporary folder,
 * which is removed after each test.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The resource package format: PackageExporter writes it, ResourceInstaller extracts it.
 */
public class LzmaFileCodecTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void anArchiveExtractsToTheSameTree() throws IOException {
		File source = tmp.newFolder("source");
		// 70000 zero bytes in a nested folder, so extraction must also recreate the maps
		// subfolder.
		File map = write(new File(source, "maps/ball_ice.altx"), new byte[70000]);
		byte[] text = "<resources/>".getBytes("UTF-8");
		File xml = write(new File(source, "resources.xml"), text);
		File archive = tmp.newFile("package.lzma");
		OutputStream out = new FileOutputStream(archive);
		LzmaFileCodec.writeArchive(source, Arrays.asList(map, xml), out, LzmaFileCodec.DEFAULT_OPTIONS);
		out.close();

		File target = tmp.newFolder("target");
		LzmaFileCodec.extractArchive(archive, target);
		assertArrayEquals(new byte[70000], Files.readAllBytes(new File(target, "maps/ball_ice.altx").toPath()));
		assertArrayEquals(text, Files.readAllBytes(new File(target, "resources.xml").toPath()));
	}

	@Test
	public void anEntryOutsideTheTargetIsRefused() throws IOException {
		// The header is built by hand so the entry name can hold the relative "../escaped.txt"
		// unchanged.
		PacketBuffer descriptor = new PacketBuffer();
		descriptor.writeInt(1);
		descriptor.writeString("../escaped.txt");
		descriptor.writeInt(1);
		descriptor.flush();
		byte[] header = descriptor.toByteArray();
		// Arrays.copyOf pads the copy with one zero byte after the header.
		byte[] payload = Arrays.copyOf(header, header.length + 1);
		File archive = tmp.newFile("evil.lzma");
		OutputStream out = new FileOutputStream(archive);
		LzmaFileCodec.compress(new ByteArrayInputStream(payload), out, LzmaFileCodec.DEFAULT_OPTIONS);
		out.close();

		File target = tmp.newFolder("target");
		try {
			LzmaFileCodec.extractArchive(archive, target);
			fail("extracted outside the target");
		} catch (Exception expected) {
			// IOException, thrown on undeclared
		}
		// The target is tmp/target, so "../escaped.txt" would land at the temp root; its absence
		// shows nothing was written before the refusal.
		assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
	}

	private static File write(File file, byte[] data) throws IOException {
		// Files.write makes no parent folders, so maps/ is created first.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}
}
