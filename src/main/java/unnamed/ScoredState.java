package unnamed;

public class ScoredState extends ComponentBase
{
    private boolean enabled;
    private int limit;
    private ScoreMode mode;
    
    public ScoredState(Game g)
    {
        super(g);
    }

    public ScoredState(Game g,
            boolean enabled,
            int limit,
            ScoreMode mode)
    {
        this(g);
        this.enabled = enabled;
        this.limit = limit;
        this.mode = mode;
    }

    @Override
    public boolean isUpToDate()
    {
        // Also stale if the current state's score limit differs; enabled and mode are not
        // compared.
        boolean flush = super.isUpToDate();
        
        if (getCurrent() != null)
        {
            flush &= getCurrent().getLimit() == limit;
        }
        
        return flush;
    }
    
    @Override
    public void apply()
    {
        getTarget().setScoring(
                enabled,
                limit,
                mode);
    }
    
    /**
     * Field order must match write: enabled, limit, mode.
     */
    public void read(BitInputStream in)
    {
        enabled = in.readBoolean();
        limit = WireCodecs.readInt(in);
        mode = (ScoreMode) ScoreMode.codec.read(in);
    }
    
    public void write(BitOutputStream out)
    {
        out.write(enabled);
        WireCodecs.writeInt(out, limit);
        ScoreMode.codec.write(mode, out);
    }
}
