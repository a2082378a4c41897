/*
 * Encodes a user-game record as a session request, via the shared serializer, followed by an int
 * game id; read and serialize keep that order.
 */
package unnamed;

/**
 * Instances serialize and deserialize {@link UserGameInfo} objects.
 *
 */
class ShapeSerializer implements Codec
{
   @Override
   public UserGameInfo read(BitInputStream in)
   {
      UserGameInfo userInfo = new UserGameInfo();
      userInfo.setUserInfo((SessionRequest) VaporUserInfoSerializer.SESSION_REQUEST_SERIALIZER.read(in));
      userInfo.setGameId(in.readInt());
      return userInfo;
   }

   public void serialize(UserGameInfo info, BitOutputStream outputStream)
   {
      VaporUserInfoSerializer.SESSION_REQUEST_SERIALIZER.write(info.getUserInfo(), outputStream);
      outputStream.writeInt(info.getGameId());
   }

   @Override
   public void write(Object object, BitOutputStream outputStream)
   {
      // A non-null object that is not a UserGameInfo fails this cast with ClassCastException.
      serialize((UserGameInfo) object, outputStream);
   }

}
