package cn.gundam.sdk.shell.open;

/** Stand-in for the game SDK's init parameters: the game id and the screen orientation. */
public class ParamInfo {
    private int gameId;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }
}
