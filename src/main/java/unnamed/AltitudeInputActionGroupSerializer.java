/*
 * Acts as the OptionCodec for GameControls, registered under the name "AltitudeInputActionGroup".
 * create returns a fresh GameControls. The Object-typed read and write overrides cast their
 * argument and forward to typed versions whose bodies are empty, so no attributes are read or
 * written.
 */
package unnamed;

class AltitudeInputActionGroupSerializer extends OptionCodec
{
    public AltitudeInputActionGroupSerializer(final OptionCodec optionCodec) {
        super(optionCodec);
    }
    
    @Override
    public GameControls create() {
        return new GameControls();
    }
    
    public String getName() {
        return "AltitudeInputActionGroup";
    }
    
    public void readFrom(final GameControls gameControls, final XmlAttributeReader xmlAttributeReader) {
    }
    
    public void writeTo(final GameControls gameControls, final ElementWriter elementWriter) {
    }
    
    @Override
    public void writeTo(final Object o, final ElementWriter elementWriter) {
        // The cast throws ClassCastException for any object that is not a GameControls.
        this.writeTo((GameControls) o, elementWriter);
    }
    
    @Override
    public void readFrom(final Object o, final XmlAttributeReader xmlAttributeReader) {
        this.readFrom((GameControls) o, xmlAttributeReader);
    }
}
