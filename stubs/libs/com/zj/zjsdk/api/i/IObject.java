// Stand-in for the ZJ ad SDK's IObject (a value holder).
package com.zj.zjsdk.api.i;

public interface IObject<T> {
    T get();
}
