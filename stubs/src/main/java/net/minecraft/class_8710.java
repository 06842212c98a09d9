package net.minecraft;

/**
 * Stand-in for Minecraft's CustomPayload (class_8710): a mod packet body, identified by its
 * {@link class_9154 Id} (the channel).
 */
public interface class_8710 {
    /** getId: the payload's channel id. */
    class_9154<? extends class_8710> method_56479();

    /** Stand-in for CustomPayload.Id (class_8710.class_9154): the channel identifier of a payload type. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
        /** id(): the channel identifier. */
        public class_2960 comp_2242() {
            return comp_2242;
        }

        @Override
        public String toString() {
            return String.valueOf(comp_2242);
        }
    }
}
