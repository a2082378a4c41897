/*
 * A Vec2 point carrying an RgbaColor, white by default; CODEC reads and writes it.
 */
package unnamed;

public class ListItem extends Vec2 
{
	public static final RgbaColor DEFAULT_TYPE = RgbaColor.WHITE;
	RgbaColor kind;
	
	public ListItem(){
		this.kind = DEFAULT_TYPE;
	}
	
	public ListItem(float x, float y, RgbaColor color){
		super(x,y);
		this.kind = color;
	}
	
	public ListItem(Vec2 in, RgbaColor color){
		super(in);
		this.kind = color;
	}
	
	/**
	 * Shares the source's colour object rather than duplicating it.
	 */
	public ListItem(ListItem in){
		this( in.x, in.y, in.kind);
	}

	public RgbaColor getKind() {
		return kind;
	}

	public void setKind(RgbaColor kind) {
		this.kind = kind;
	}
	
	@Override
	public ListItem copy(){
		return new ListItem(this);
	}
	
	public static final BotProvider CODEC = new ColorVectorSerializer();
}
