package unnamed;

import galveto.speex.Speex;
import galveto.speex.SpeexBits;
import galveto.speex.SpeexMode;
import galveto.speex.SpeexState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 *	Speex audio decoder
 */
public final class SpeexDecoder
	extends
		NamedSetting
{
	//
	// Private state
	//
	private SpeexMode mode;
	private int sampleRate;
	private int frameSize;
	private SpeexBits bits;
	private SpeexState state;
	private IntBuffer paramBuffer =
		ByteBuffer.allocateDirect( 4 ).order( ByteOrder.nativeOrder() ).asIntBuffer();
	private ByteBuffer inBuffer;
	private FloatBuffer floatBuffer;
	private ByteBuffer pcmOut;
	
	//
	// Constructors
	//
	protected SpeexDecoder(String s, boolean reflective)
    {
        super(s, reflective);
    }

    public SpeexDecoder()
    {
    	this( "SpeexDecoder", true );
    }
	
    /**
     * Decodes one frame from bytes and returns frameSize 16-bit native-order samples; the returned
     * buffer is reused by every call.
     */
    public ByteBuffer decode(ByteBuffer bytes)
    {
        int initialPosition = bytes.position();
        inBuffer.clear();
        // Copies all remaining input; packets larger than sampleRate * 2 bytes overflow inBuffer.
        inBuffer.put(bytes);
        inBuffer.flip();
        
        bits.readFrom( inBuffer );
        int bitsAvailableBefore = bits.remaining();
        floatBuffer.clear();
        Speex.decode(state, bits, floatBuffer);

        // get number of bytes consumed
        int bitsAvailableAfter = bits.remaining();
        int bitsUsed = bitsAvailableBefore - bitsAvailableAfter;
        // Consumed bits rounded up to whole bytes; e.g. 150 bits gives (150 + 7) >> 3 = 19 bytes.
        int bytesUsed = (bitsUsed + 7) >> 3;
        // Only the consumed bytes are skipped, so the caller can decode any remaining frames from
        // the same buffer.
        bytes.position(initialPosition + bytesUsed);

        // generate 16 bit signed PCM
        pcmOut.clear();
        for (int i = 0; i < frameSize; i++)
        {
        	// The float is cast to short without clamping.
        	pcmOut.putShort((short)floatBuffer.get());
        }

        // clear resets the position to 0 and the limit to capacity, covering the full frame for
        // the caller.
        pcmOut.clear();
        return pcmOut;
    }
	
	
	
	public void initDefault()
	{
		// 8000 Hz default rate with the encoder's default mode.
		init( SpeexEncoder.defaultMode, 8000 );
	}
	
	/**
	 * Must be called before decode, which needs the buffers and bits created here.
	 */
	public void init( SpeexMode inMode, int inSampleRate )
	{
		this.mode = inMode;
		this.sampleRate = inSampleRate;
		
		// Configure the speex stream decoder.
		
		// Construct the decoder object.
		this.state = Speex.createDecoder( this.mode );
		
		// Set the perceptual enhancement on.
		this.paramBuffer.put( 0, 1 );
		// Absolute put leaves the position at 0; clear keeps the limit at capacity so the native
		// call sees the value.
		this.paramBuffer.clear();
		Speex.decoderCtl( 
			this.state, 0, this.paramBuffer );

		// Ready the SpeexBits...
		this.bits = new SpeexBits();
		bits.init();
		
		// Establish the rate of the incoming stream.
		this.paramBuffer.clear();
		this.paramBuffer.put( this.sampleRate );
		this.paramBuffer.flip();
		Speex.decoderCtl( this.state, 24, this.paramBuffer );
		
		// Query the frame size...
		this.paramBuffer.clear();
		Speex.decoderCtl( this.state, 3, this.paramBuffer );
		// Buffer sizes below follow the frame size reported by the decoder.
		this.frameSize = this.paramBuffer.get();
		
		// Ready the float buffer
		floatBuffer = 
			ByteBuffer.allocateDirect( frameSize*Float.SIZE / 8 ).order( ByteOrder.nativeOrder() )
				.asFloatBuffer();
		
		// Ready the signed PCM buffer.
		pcmOut = ByteBuffer.allocateDirect( frameSize*16 / 8 ).order( ByteOrder.nativeOrder() ); 
		
		// Ready the input buffer.
		inBuffer =
			ByteBuffer.allocateDirect( Math.round( this.sampleRate * 2) ).order( ByteOrder.nativeOrder() );
	}
}
