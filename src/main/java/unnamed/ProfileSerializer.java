/*
 * Bit-level codec for LoginState: a profile through the nullable profile serializer, the
 * current-password and timeout flags, the message as a string array, then the email, password,
 * secret-token and username flags. The stream carries no field names, so read and write must visit
 * the fields in exactly the same order. A new field has to be added at the same position in both.
 */
package unnamed;

class ProfileSerializer implements Codec<LoginState> {

    @Override
    public LoginState read(BitInputStream in) {
        LoginState state = new LoginState();
        state.setUserInfo((PlayerProfile) VaporUserInfoSerializer.NULLABLE_PLAYER_PROFILE_SERIALIZER.read(in));
        state.setCurrentPasswordValid(in.readBoolean());
        state.setConnectionTimedOut(in.readBoolean());
        state.setMessage(StringSerializer.arraySerializer.read(in));
        state.setEmailValid(in.readBoolean());
        state.setPasswordValid(in.readBoolean());
        state.setSecretTokenValid(in.readBoolean());
        state.setUsernameValid(in.readBoolean());
        return state;
    }

    @Override
    public void write(LoginState instance, BitOutputStream out) {
        VaporUserInfoSerializer.NULLABLE_PLAYER_PROFILE_SERIALIZER.write(instance.getUserInfo(), out);
        out.writeBoolean(instance.isCurrentPasswordValid());
        out.writeBoolean(instance.isConnectionTimedOut());
        StringSerializer.arraySerializer.write(instance.getMessage(), out);
        out.writeBoolean(instance.isEmailValid());
        out.writeBoolean(instance.isPasswordValid());
        out.writeBoolean(instance.isSecretTokenValid());
        out.writeBoolean(instance.isUsernameValid());
    }

}
