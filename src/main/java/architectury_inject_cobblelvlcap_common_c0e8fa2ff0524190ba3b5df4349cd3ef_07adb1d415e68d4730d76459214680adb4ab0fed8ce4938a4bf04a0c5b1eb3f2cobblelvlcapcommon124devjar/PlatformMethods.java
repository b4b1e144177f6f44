/*
 * Reports the mod loader this build targets as a fixed string, always "neoforge".
 */
package architectury_inject_cobblelvlcap_common_c0e8fa2ff0524190ba3b5df4349cd3ef_07adb1d415e68d4730d76459214680adb4ab0fed8ce4938a4bf04a0c5b1eb3f2cobblelvlcapcommon124devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
