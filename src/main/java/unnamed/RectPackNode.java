/*
 * A node in a binary tree that packs rectangles into one area. A node is either a split with two
 * children, or a leaf that is empty or full. insert returns the leaf that now holds the rectangle,
 * or null if nothing fits. Siblings are separated by the packer's minSize gap.
 */
package unnamed;

import java.awt.Rectangle;

class RectPackNode
{
    Rectangle bounds;
    RectPackNode left;
    RectPackNode right;
    boolean full;
    final TexturePacker packer;
    
    public RectPackNode(final TexturePacker packer, final Rectangle bounds) {
        this.packer = packer;
        this.bounds = bounds;
    }
    
    public RectPackNode insert(final DimensionProvider dimensionProvider) {
        final int width = dimensionProvider.getDimension().width;
        final int height = dimensionProvider.getDimension().height;
        // A split node only delegates: it tries the left child and falls back to the right.
        if (this.left != null) {
            RectPackNode rectPackNode = this.left.insert(dimensionProvider);
            if (rectPackNode == null) {
                rectPackNode = this.right.insert(dimensionProvider);
            }
            return rectPackNode;
        }
        if (this.full) {
            return null;
        }
        if (width > this.bounds.width || height > this.bounds.height) {
            return null;
        }
        // An exact fit claims the whole leaf, so no further split is needed.
        if (width == this.bounds.width && height == this.bounds.height) {
            this.full = true;
            return this;
        }
        // Split along the axis with more leftover space.
        if (this.bounds.width - width > this.bounds.height - height) {
            // Example: bounds 100x50 and item 30x20 leave 70 across and 30 down, so the area
            // splits side by side. The left child is 30x50, and the right child starts at x + 30 +
            // minSize.width.
            this.left = new RectPackNode(this.packer, new Rectangle(this.bounds.x, this.bounds.y, width, this.bounds.height));
            this.right = new RectPackNode(this.packer, new Rectangle(this.bounds.x + width + this.packer.minSize.width, this.bounds.y, this.bounds.width - width - this.packer.minSize.width, this.bounds.height));
        }
        else {
            this.left = new RectPackNode(this.packer, new Rectangle(this.bounds.x, this.bounds.y, this.bounds.width, height));
            this.right = new RectPackNode(this.packer, new Rectangle(this.bounds.x, this.bounds.y + height + this.packer.minSize.height, this.bounds.width, this.bounds.height - height - this.packer.minSize.height));
        }
        // The left child has the item's exact size on the split axis and the full size on the
        // other, so this call re-splits it on the other axis. In the example above, it splits
        // 30x50 into an exact 30x20 leaf.
        return this.left.insert(dimensionProvider);
    }
}
