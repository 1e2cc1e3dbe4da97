package proj.unions.resource;

/**
 * Marks the runners of the resource update; each reports through an OnMyCallBack.
 */
public interface RMConstDefine {
}
