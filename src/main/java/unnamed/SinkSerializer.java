package unnamed;

class SinkSerializer implements Codec {
	/**
	 * Field order and bit widths must match a(Sink, BitOutputStream) exactly, or every later field is
	 * misread.
	 */
	public Sink b(BitInputStream cs) {
		Sink data = new Sink();
		data.f(cs.e());

		data.g(cs.b(16));
		data.e(cs.b(16));
		data.d(cs.b(16));

		data.e(cs.j());

		data.a(cs.b(16));
		data.h(cs.b(16));
		data.d(cs.j());

		data.a(cs.j());
		data.i(cs.j());
		data.j(cs.j());

		data.c(cs.b(16));
		data.g(cs.j());

		data.f(cs.j());
		data.b(cs.j());
		data.b(cs.b(16));
		data.c(cs.j());

		return data;
	}

	public void a( Sink data, BitOutputStream sw ) {
		// The first value is written as one byte, so only its low 8 bits survive.
		sw.a((byte)data.q());
		sw.a(16, data.r());
		sw.a(16, data.p());
		sw.a(16, data.o());
		sw.a(data.e());
		sw.a(16, data.f());
		sw.a(16, data.s());
		sw.a(data.d());
		sw.a(data.a());
		sw.a(data.l());
		sw.a(data.m());
		sw.a(16, data.n());
		sw.a(data.h());
		sw.a(data.g());
		sw.a(data.b());
		sw.a(16, data.k());
		sw.a(data.c());
	}
	
	public void a( Object o, BitOutputStream sw ) {
		a((Sink)o, sw);
	}

}
