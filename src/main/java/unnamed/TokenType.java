/*
 * Five token kinds: normal, escaped, colour, anchor start and anchor text.
 */
package unnamed;

enum TokenType
{
	NORMAL,
	ESCAPED,
	COLOR,
	ANCHOR_BEGIN,
	ANCHOR_TEXT;
}
