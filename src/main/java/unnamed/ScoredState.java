/*
 * Command carrying an enabled flag, a player id in limit and a view mode. It is valid only for a
 * matching selected player and, when executed, reports all three values to onPlayerChanged. read
 * and write use the same field order on the wire.
 */
package unnamed;

public class ScoredState extends ComponentBase
{
    private boolean enabled;
    private int limit;
    private ViewState mode;
    
    public ScoredState(Game g)
    {
        super(g);
    }

    public ScoredState(Game g,
            boolean enabled,
            int limit,
            ViewState mode)
    {
        this(g);
        this.enabled = enabled;
        this.limit = limit;
        this.mode = mode;
    }

    @Override
    public boolean isValid()
    {
        boolean flush = super.isValid();
        
        if (getSelected() != null)
        {
            // With a selection, it must belong to the player whose id is in limit; with none, only
            // the base check counts.
            flush &= getSelected().getPlayerId() == limit;
        }
        
        return flush;
    }
    
    @Override
    public void execute()
    {
        getColors().onPlayerChanged(
                enabled,
                limit,
                mode);
    }
    
    public void read(BitInputStream in)
    {
        enabled = in.readBoolean();
        limit = WireCodecs.readOffset(in);
        mode = (ViewState) ViewState.SERIALIZER.read(in);
    }
    
    public void write(BitOutputStream out)
    {
        out.writeBoolean(enabled);
        WireCodecs.writeOffset(out, limit);
        ViewState.SERIALIZER.write(mode, out);
    }
}
