// Plain stand-in for the Ezviz Open SDK's EZConstants: the SDK is not served.
package com.videogo.openapi;

/**
 * The SDK's enums the tree uses. Where the cloud keeps a number for one, the enum carries it.
 */
public class EZConstants {

    /** What talk a device supports; the cloud keeps it as the ordinal (0 none). */
    public enum EZTalkbackCapability {
        EZTalkbackNoSupport, EZTalkbackFullDuplex, EZTalkbackHalfDuplex
    }

    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }

    /** An alarm's read flag as the cloud keeps it. */
    public enum EZAlarmStatus {
        EZAlarmStatusRead(1);

        final int isRead;

        EZAlarmStatus(int isRead) {
            this.isRead = isRead;
        }
    }

    /** A camera's defence (motion detection) as the cloud keeps it. */
    public enum EZDefenceStatus {
        EZDefence_IPC_CLOSE(0), EZDefence_IPC_OPEN(1);

        final int defence;

        EZDefenceStatus(int defence) {
            this.defence = defence;
        }
    }

    /** A camera's video level; the cloud keeps it as the number (0 fluent to 3 best). */
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUENT, VIDEO_LEVEL_BALANCED, VIDEO_LEVEL_HIGH, VIDEO_LEVEL_SUPER;

        public int getVideoLevel() {
            return ordinal();
        }
    }
}
