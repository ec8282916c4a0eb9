/*
 * Names three load stages, declared in order: ready, loading, loaded.
 */
package app.richtext;

public enum LoadState {
    /**
     * 准备状态
     */
    ready,
    /**
     * 加载中状态
     */
    loading,
    /**
     * 加载完成
     */
    loaded
}
