/*
 * Single-value enum whose only mode is VIEW.
 */
package unnamed;

enum ViewMode {

	VIEW;
}
