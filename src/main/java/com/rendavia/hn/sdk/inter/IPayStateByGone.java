package com.rendavia.hn.sdk.inter;

/**
 * A payment the player went to make on the web; its state is asked when the game comes back.
 */
public interface IPayStateByGone {
}
