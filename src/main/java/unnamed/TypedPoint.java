package unnamed;

public class TypedPoint extends Vec2 
{
	public static final RgbaColor DEFAULT_TYPE = RgbaColor.WHITE;
	RgbaColor kind;
	
	public TypedPoint(){
		this.kind = DEFAULT_TYPE;
	}
	
	public TypedPoint(float x, float y, RgbaColor color){
		super(x,y);
		this.kind = color;
	}
	
	public TypedPoint(Vec2 in, RgbaColor color){
		super(in);
		this.kind = color;
	}
	
	public TypedPoint(TypedPoint in){
		this( in.x, in.y, in.kind);
	}

	public RgbaColor getKind() {
		return kind;
	}

	public void setKind(RgbaColor kind) {
		this.kind = kind;
	}
	
	@Override
	public TypedPoint copy(){
		return new TypedPoint(this);
	}
	
	public static final Codec CODEC = new ColorVectorSerializer();
}
