/*
 * Carries the settings of one match as public fields: player names and textures, mode, speed, goal
 * target, turn and three flags. It flattens them into a Parcel so an instance can be stored in a
 * Bundle or Intent and rebuilt through CREATOR.
 */
package com.alvavel.android.countersball;

import android.os.Parcel;
import android.os.Parcelable;

public class GameOptions implements Parcelable {
    /**
     * These are the values for mode; GameActivity sets SINGLE_PLAYER_GAME when it starts a
     * single-player game.
     */
    public final static int SINGLE_PLAYER_GAME = 1;
    public final static int MULTI_PLAYER_GAME = 2;

    public String playerOneName, playerTwoName, playerOneTexture, playerTwoTexture;
    public int mode;
    public int speed;
    public int scoreToWin;
    public int turn;
    public boolean isSoundEnabled;
    public boolean isHost;
    public boolean hideGuide;

    public GameOptions() {

    }

    public GameOptions(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that readFromParcel must read back exactly. A new
        // field has to go at the same position in both methods.
        dest.writeString(playerOneName);
        dest.writeString(playerTwoName);
        dest.writeString(playerOneTexture);
        dest.writeString(playerTwoTexture);
        dest.writeInt(mode);
        dest.writeInt(speed);
        dest.writeInt(scoreToWin);
        dest.writeInt(turn);
        // Each boolean travels as one byte, 1 for true and 0 for false, and readFromParcel treats
        // any nonzero byte as true.
        dest.writeByte((byte) (isSoundEnabled ? 1 : 0));
        dest.writeByte((byte) (isHost ? 1 : 0));
        dest.writeByte((byte) (hideGuide ? 1 : 0));
    }

    private void readFromParcel(Parcel in) {
        playerOneName = in.readString();
        playerTwoName = in.readString();
        playerOneTexture = in.readString();
        playerTwoTexture = in.readString();
        mode = in.readInt();
        speed = in.readInt();
        scoreToWin = in.readInt();
        turn = in.readInt();
        isSoundEnabled = in.readByte() != 0;
        isHost = in.readByte() != 0;
        hideGuide = in.readByte() != 0;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GameOptions createFromParcel(Parcel in) {
            return new GameOptions(in);
        }

        public GameOptions[] newArray(int size) {
            return new GameOptions[size];
        }
    };
}
