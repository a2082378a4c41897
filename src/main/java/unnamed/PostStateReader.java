/*
 * Runs handleA on the serializer at each listed index, in list order, with one shared stream and
 * version. A failure is rethrown as a RuntimeException naming the index and, when a current game
 * exists, its local syncer entry.
 */
package unnamed;

public class PostStateReader
{
	private ChainedHandler[] serializers;
	private BitInputStream stream;
	private Integer[] indices;
	private int version;

	public PostStateReader(BitInputStream stream, int version, ChainedHandler[] serializers, Integer[] indices)
	{
		this.stream = stream;
		this.version = version;
		this.serializers = serializers;
		this.indices = indices;
	}

	public void readPostStates() {
		Integer[] list;
		for(int pos = 0; pos < (list = indices).length; pos++) {
			int i = list[pos];
			try {
				this.serializers[i].handleA(this.stream, this.version);
			} catch(Exception e) {
				String info = "readPostState(" + i + ") failed";
				if(Config.currentGame != null) {
					info = info + " - " + Config.currentGame.getServerState().getSyncer().getLocal(i);
				}

				throw new RuntimeException(info, e);
			}
		}
	}
}
