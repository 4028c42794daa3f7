package syrodor.actions;

/**
 * The lab's hot keys. The lab makes one and hands it to its configuration manager, which keeps
 * it; no member of it is used yet.
 */
public class HotKeyManager {
}
