// Stand-in for AndroidPicker 1.5's OnItemPickListener (cn.qqtheme.framework, no served artifact).
package cn.qqtheme.framework.listener;

public interface OnItemPickListener<T> {

    void onItemPicked(int index, T item);
}
