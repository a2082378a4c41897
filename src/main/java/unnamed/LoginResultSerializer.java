/*
 * Codec for LoginResult: a message through the string array serializer, then four booleans for
 * username, server, password and secret-token validity. read and write must keep the same field
 * order, or the booleans land in the wrong fields.
 */
package unnamed;

class LoginResultSerializer implements Codec {
   public LoginResult read(BitInputStream inputStream) {
      LoginResult rv = new LoginResult();
      rv.setMessage(StringSerializer.arraySerializer.read(inputStream));
      rv.setUsernameValid(inputStream.readBoolean());
      rv.setServerValid(inputStream.readBoolean());
      rv.setPasswordValid(inputStream.readBoolean());
      rv.setSecretTokenValid(inputStream.readBoolean());
      return rv;
   }

   public void write(LoginResult loginResult, BitOutputStream outputStream) {
      StringSerializer.arraySerializer.write(loginResult.getMessage(), outputStream);
      outputStream.writeBoolean(loginResult.isUsernameValid());
      outputStream.writeBoolean(loginResult.isServerValid());
      outputStream.writeBoolean(loginResult.isPasswordValid());
      outputStream.writeBoolean(loginResult.isSecretTokenValid());
   }

   /**
    * The untyped entry point of the raw Codec; the cast throws ClassCastException for anything but
    * a LoginResult.
    */
   public void write(Object o, BitOutputStream outputStream) {
      write((LoginResult)o, outputStream);
   }
}
