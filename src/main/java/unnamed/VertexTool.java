/*
 * The four vertex editing tools, each with its display label.
 */
package unnamed;

public enum VertexTool
{
    SELECT("Select Vertex"),
    MOVE("Move Vertex"),
    INSERT("Insert Vertex"),
    EDIT("Edit Vertices");
    
    final String label;
    VertexTool(String label)
    {
        this.label = label;
    }
}
