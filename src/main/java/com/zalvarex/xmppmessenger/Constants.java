package com.zalvarex.xmppmessenger;

/**
 * Values shared by the chat screens.
 */
public class Constants {

    /**
     * The avatars a user picks from; a user's avatarId is an index into this array.
     */
    public static final int[] avatars = {
            R.drawable.avatar_0, R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3,
            R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7,
            R.drawable.avatar_8, R.drawable.avatar_9, R.drawable.avatar_10, R.drawable.avatar_11
    };
}
