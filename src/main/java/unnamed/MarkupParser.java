package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single-use state machine that splits markup into measured table items. Escapes use a backslash,
 * colors are wrapped in carets, links are written as ampersand-target-ampersand-label-ampersand,
 * and a newline becomes its own item.
 */
public class MarkupParser {

	/// <summary> Cache of color strings, for faster lookups </summary>
	private static Map colorCache = new HashMap();

	// Helper characters for replacements
	private static final char[] escapeChars = { '^', '\\', '&' };

	// / Characters that can wrap lines on-screen
	private final static char[] whitespaceChars = { ' ', '\t' };
	/**
	 * This list is reused and returned directly by parse, so the result is overwritten by the next
	 * call on the same parser.
	 */
	private List tokens = new ArrayList();
	private TokenType state;
	private TextNode token;
	private FontRenderer font;
	private CharSequence text;
	private int position;
	private LinkCallback context;

	/** Parses the specified text into table items for typesetting. */
	public List parse(CharSequence text, FontRenderer font, LinkCallback context) {
		// All parse state is reset here so that leftovers from a previous call cannot leak into
		// this one.
		tokens.clear();
		state = TokenType.NORMAL;
		token = null;
		this.font = font;
		this.text = text;
		this.context = context;
		for (position = 0; position < this.text.length(); position++) {
			processChar(this.text.charAt(position));
		}
		// Flushes the trailing token; without it, text after the last state change would be lost.
		flushToken();
		return tokens;
	}

	/// <summary> State machine for parsing input text </summary>
	private void processChar(char c) {
		/* Read and interpret each character and state */
		if (state == TokenType.COLOR) {
			ColorNode t;
			/* Start a group of visual elements with the same color */
			if (token instanceof ColorNode) {
				t = (ColorNode) token;
			} else {
				// The first color character closes any pending text token and opens a new color
				// node.
				flushToken();
				t = new ColorNode();
				token = t;
			}

			// The closing caret ends the color; characters after it are no longer part of the
			// color group.
			if (c == '^') {
				// Start of regular text
				flushToken();
				state = TokenType.NORMAL;
				token = null;
			} else {
				t.appendChar(c);
			}
		} else if (state == TokenType.ESCAPED) {
			/* Append escaped characters directly */
			appendText(c);
			// Exactly one character is taken literally, so a backslash followed by a caret gives a
			// plain caret.
			state = TokenType.NORMAL;
		} else if (state == TokenType.ANCHOR_BEGIN) {
			EventArgs t;
			// Beginning of link data
			if (token instanceof EventArgs) {
				t = (EventArgs) token;
			} else {
				flushToken();
				t = new EventArgs(font, context);
				token = t;
			}

			// The second ampersand switches from the link target to the link label.
			if (c == '&') {
				// Start of link name
				state = TokenType.ANCHOR_TEXT;
			} else {
				t.appendUrl(c);
			}
		} else if (state == TokenType.ANCHOR_TEXT) {
			// In this state the token must be the link started in the begin state.
			EventArgs t = (EventArgs) token;

			if (c == '&') {
				// Start of text after link
				state = TokenType.NORMAL;
			} else {
				t.appendLabel(c);
			}
		} else if (state == TokenType.NORMAL) {
			/* Interpret each character normally */
			if (c == '\\') {
				state = TokenType.ESCAPED;
			} else if (c == '^') {
				state = TokenType.COLOR;
			} else if (c == '\n') {
				// Flushing before and after makes the line break a standalone item between its
				// neighbours.
				flushToken();
				token = new HeightView(font);
				flushToken();
			} else if (isWhitespace(c)) {
				TextChunk t;
				// Consecutive spaces and tabs build up in one chunk, kept apart from words so
				// lines can wrap there.
				if (token instanceof TextChunk) {
					t = (TextChunk) token;
				} else {
					flushToken();
					t = new TextChunk(font);
					token = t;
				}

				t.appendChar(c);
			} else if (c == '&') {
				// A bare ampersand starts a link. Literal text must be escaped, as escape does.
				state = TokenType.ANCHOR_BEGIN;
			} else {
				appendText(c);
			}
		}
	}

	private void appendText(char c) {
		WrappedText t;
		if (token instanceof WrappedText) {
			t = (WrappedText) token;
		} else {
			flushToken();
			t = new WrappedText(font);
			token = t;
		}

		/* Append characters to text chunks */
		t.appendChar(c);
	}

	private boolean isWhitespace(char c) {
		for (int i = 0; i < whitespaceChars.length; i++) {
			if (c == whitespaceChars[i]) {
				return true;
			}
		}
		return false;
	}

	/// <summary> Finalizes and queues the current TableItem </summary>
	private void flushToken() {
		if (token != null) {
			// Each item is measured once, as it is queued.
			token.measure();
			tokens.add(token);
			token = null;
		}
	}

	/** Escapes any special characters in the specified string. */
	static String escape(String str) {
		return escapeInPlace(new StringBuilder(str)).toString();
	}

	/** Escapes any special characters in the specified string. */
	static StringBuilder escapeInPlace(StringBuilder str) {
		for (int i = 0; i < str.length(); i++) {
			for (int j = 0; j < escapeChars.length; j++) {
				if (str.charAt(i) == escapeChars[j]) {
					// After the insert, the special character moves to index i+1, and the
					// increment skips it. For "a^b" the result is "a\^b".
					str.insert(i, '\\');
					i++;
				}
			}
		}
		return str;
	}

	/**
	 * Encodes the specified color as a tag for this markup parser.
	 * 
	 * @param color
	 *            the color
	 * @return the tag
	 */
	public static String colorTag(RgbaColor color) {
		// Reuse cached values if possible
		String s = (String) colorCache.get(color);
		if (s == null) {
			// For a color whose hex text is "FF0000", the tag is "^FF0000^". Tags are cached per
			// color for the life of the program.
			s = new StringBuilder("^").append(color.toHex()).append("^")
					.toString();
			colorCache.put(color, s);
		}
		return s;
	}

	/**
	 * Encodes the specified text and target. If no label text is supplied,
	 * target text will be used in its place. If no target is supplied, an
	 * empty target is used.
	 * 
	 * @param text
	 *            the label
	 * @param target
	 *            the target
	 * @return the link tag
	 */
	public static String anchorTag(String text, String target) {
		String pad = text;
		String tar = target;
		// A null target becomes empty, and a null label falls back to the target, so ("x", null)
		// gives "&&x&".
		if (tar == null)
			tar = "";
		if (pad == null)
			pad = tar;
		StringBuilder mark = new StringBuilder(32);
		mark.append("&").append(tar).append("&").append(pad).append("&");
		return mark.toString();
	}
}
