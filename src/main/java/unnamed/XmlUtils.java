/*
 * JDOM helpers for reading, writing and copying XML, where a BotProvider turns objects into
 * elements and back. Reading parses with external entities and external DTD loading turned off.
 * Saving creates parent directories and writes pretty-printed UTF-8, and copyObject deep-copies
 * through a compact XML round trip in memory. Failures are wrapped in IOWrapperException where a
 * message is added, and are otherwise rethrown unchanged through rethrow, which lets checked
 * exceptions escape without being declared.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlUtils {
    private static final Logger LOG = Logger.getLogger(XmlUtils.class);

    /**
     * The stream is closed in finally even when parsing fails; a FileNotFoundException from
     * opening the file is rethrown as is, not wrapped.
     */
    public static Document readDocument(File file) {
        try {
            InputStream stream = new FileInputStream(file);

            Document document;
            try {
                document = readDocument(stream);
            } finally {
                stream.close();
            }

            return document;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The stream is not closed here; the caller owns it.
     */
    public static Document readDocument(InputStream stream) {
        try {
            Document result;
            try {
                SAXBuilder builder = new SAXBuilder();
                // keep the parser from resolving external entities and DTDs
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document document = builder.build(stream);
                result = document;
            } catch (Exception e) {
                // Any parse or I/O exception is wrapped once; an Error skips this catch and is
                // rethrown unchanged by the outer one.
                throw new IOWrapperException(e);
            }

            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Parent directories are created by saveDocument; any failure is wrapped with the file's
     * absolute path.
     */
    public static void saveObject(File file, Object object, BotProvider provider) {
        try {
            try {
                Element element = toElement(object, provider);
                Document document = new Document(element);
                saveDocument(file, document);
            } catch (Exception e) {
                throw new IOWrapperException(new StringBuilder("Failed to save XML file ").append(file.getAbsolutePath()).toString(), e);
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void writeDocument(OutputStream stream, Document document, Format format) {
        try {
            // The writer is not closed, so the caller's stream stays open; saveDocument closes it.
            OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
            XMLOutputter outputter = new XMLOutputter(format);
            outputter.output(document, writer);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void saveDocument(File file, Document document) {
        saveDocument(file, document, Format.getPrettyFormat());
    }

    public static void saveDocument(File file, Document document, Format format) {
        try {
            // getParentFile is null for a bare relative name, so there are no directories to
            // create.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }

            // If the directories could not be made, this constructor throws and the exception is
            // rethrown unchanged.
            FileOutputStream stream = new FileOutputStream(file);

            try {
                writeDocument(stream, document, format);
            } finally {
                stream.close();
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static void writeObject(OutputStream stream, Object object, BotProvider provider) {
        // Pretty format, with indentation and line breaks; writeCompact uses compact format for
        // the same object.
        writeObject(stream, object, provider, new XMLOutputter(Format.getPrettyFormat()));
    }

    public static void writeCompact(OutputStream stream, Object object, BotProvider provider) {
        writeObject(stream, object, provider, new XMLOutputter(Format.getCompactFormat()));
    }

    /**
     * Writes straight to the stream through the outputter and leaves the stream open.
     */
    public static void writeObject(OutputStream stream, Object object, BotProvider provider, XMLOutputter outputter) {
        try {
            try {
                Element element = toElement(object, provider);
                Document document = new Document(element);
                outputter.output(document, stream);
            } catch (Exception e) {
                throw new IOWrapperException("Failed to save XML", e);
            }

        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * readDocument's own exceptions are caught here too, so a parse failure ends up wrapped twice,
     * with the file path added on the outside.
     */
    public static Object loadObject(File file, BotProvider provider) {
        try {
            Object result;
            try {
                Element root = readDocument(file).getRootElement();
                result = fromElement(root, provider);
            } catch (Exception e) {
                throw new IOWrapperException(new StringBuilder("Failed to load XML file ").append(file.getAbsolutePath()).toString(), e);
            }

            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    public static Object loadObject(InputStream stream, BotProvider provider) {
        try {
            Object result;
            try {
                Element root = readDocument(stream).getRootElement();
                result = fromElement(root, provider);
            } catch (Exception e) {
                throw new IOWrapperException("Failed to load XML", e);
            }

            return result;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * The root element is named after the provider and filled by its configure method.
     */
    public static Element toElement(Object object, BotProvider provider) {
        ElementWriter writer = new ElementWriter(provider.getName());
        provider.configure(object, writer);
        return writer.getElement();
    }

    /**
     * The provider's createBot builds the object from an attribute reader over the element.
     */
    public static Object fromElement(Element element, BotProvider provider) {
        XmlAttributeReader reader = new XmlAttributeReader(element);
        return provider.createBot(reader);
    }

    /**
     * Only an Exception is logged and turned into a null result; an Error still propagates to the
     * caller.
     */
    public static Object copyObject(Object object, BotProvider provider) {
        try {
            GrowableByteStream output = new GrowableByteStream();
            writeCompact(output, object, provider);
            ByteDataInputStream source = new ByteDataInputStream(output.toByteArray());
            return loadObject((InputStream) source, provider);
        } catch (Exception e) {
            LOG.error(e, (Throwable) e);
            return null;
        }
    }

    public static String toSlug(String text) {
        // Lower-cases with the default locale and turns only spaces into hyphens: "Big Map Two"
        // gives "big-map-two".
        return text.toLowerCase().replaceAll(" ", "-");
    }

    /**
     * T is inferred as an unchecked type where this is called, so any Throwable, checked ones
     * included, is thrown unchanged; the return type lets callers write throw rethrow(e), and this
     * method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
