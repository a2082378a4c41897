/*
 * Installs resources from signed archives and answers whether a file entry is already installed.
 * The installed list is read once from the local version file. install opens the named archive,
 * and extractArchive checks its signature, decompresses it, reads a bit-packed header of names and
 * sizes, and writes each entry under the destination, refusing any entry whose canonical path
 * leaves it.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ResourceInstaller implements ResourceExtractor {
    private static final Logger log = Logger.getLogger(ResourceInstaller.class);

    private List installed;
    private X509Certificate certificate;

    public ResourceInstaller(UpdateLocator locator, X509Certificate certificate) {
        try {
            // Any failure while loading the record, such as a missing file, is logged and leaves
            // an empty list, so isInstalled then returns false for every entry.
            this.installed = ((ResourceConfig) XmlUtils.loadObject(new File(locator.getLocalDir(), locator.getLocalVersionName()), ResourceConfig.SERIALIZER)).getEntries();
        } catch (Exception e) {
            log.warn("No record of installed resources: " + e.getMessage());
            this.installed = new ArrayList();
        }

        this.certificate = certificate;
    }

    public void install(File src, String name, File dest) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        File file = new File(src, name);
        extractArchive(file, dest, this.certificate);
    }

    public boolean isInstalled(FileEntry e, UpdateLocator locator) {
        // Only membership in the loaded list counts, by FileEntry equality; locator is not
        // consulted.
        return this.installed.contains(e);
    }

    private static void writeFile(byte[] data, File file) throws IOException {
        OutputStream dest;
        if ("jar".equals(FileUtils.getExtension(file))) {
            dest = new BufferedOutputStream(new FileOutputStream(file));
            try {
                StreamUtil.copyStream(new ByteArrayInputStream(data), dest);
            } finally {
                dest.close();
            }
        } else {
            StreamUtil.writeBytes(data, file);
        }
    }

    private static boolean isWithin(File base, File file) throws IOException {
        // The trailing separator stops sibling prefixes from matching: with base /data/res,
        // /data/resources/x fails, and /data/res/../x resolves to /data/x and fails too.
        String basePath = new File(base, "").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    public static void extractArchive(File archive, File destination, X509Certificate certificate) throws IOException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // The raw file is checked against the certificate first, and only the verified data is
        // decompressed.
        byte[] archiveBytes = LzmaFileCodec.decompress(CertificateUtil.verifySignedData(certificate, StreamUtil.readAllBytes(archive)));
        InputStream in = new ByteArrayInputStream(archiveBytes);
        BitInputStream bits = new BitInputStream(in);

        // Header layout: an entry count, then that many names, then that many sizes, all read
        // through the bit reader.
        int count = bits.readInt();
        List names = new ArrayList();
        List sizes = new ArrayList();

        for (int i = 0; i < count; i++) {
            names.add(bits.readString());
        }

        for (int i = 0; i < count; i++) {
            sizes.add(Integer.valueOf(bits.readInt()));
        }

        // Entry bodies start on a byte boundary and are read straight from the underlying stream
        // in header order, each sized by its recorded length.
        bits.alignToByte();

        for (int i = 0; i < count; i++) {
            byte[] entry = new byte[((Integer) sizes.get(i)).intValue()];
            in.read(entry);

            File out = new File(destination, (String) names.get(i));
            if (!isWithin(destination, out)) {
                throw new IOException("Archive entry outside destination: " + names.get(i));
            }
            FileUtils.ensureDirectory(out.getParentFile());
            writeFile(entry, out);
        }
    }
}
