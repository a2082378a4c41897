package unnamed;

public class TypedPoint extends Vec2 
{
	public static final Color2 DEFAULT_TYPE = Color2.WHITE;
	Color2 kind;
	
	public TypedPoint(){
		this.kind = DEFAULT_TYPE;
	}
	
	public TypedPoint(float x, float y, Color2 color){
		super(x,y);
		this.kind = color;
	}
	
	public TypedPoint(Vec2 in, Color2 color){
		super(in);
		this.kind = color;
	}
	
	public TypedPoint(TypedPoint in){
		this( in.x, in.y, in.kind);
	}

	public Color2 getKind() {
		return kind;
	}

	public void setKind(Color2 kind) {
		this.kind = kind;
	}
	
	@Override
	public TypedPoint copy(){
		return new TypedPoint(this);
	}
	
	public static final Codec CODEC = new ColorVectorSerializer();
}
