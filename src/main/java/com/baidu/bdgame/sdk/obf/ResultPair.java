/*
 * A mutable two-field holder; send writes its message into first.
 */
package com.baidu.bdgame.sdk.obf;

public class ResultPair<F, S> {
    public F first;

    public S second;

    public ResultPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
