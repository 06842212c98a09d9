package net.minecraft;

/**
 * Stand-in for Minecraft's EntityRenderDispatcher (class_898): here only its hitbox switch
 * (F3+B in the game).
 */
public class class_898 {
    private boolean renderHitboxes;

    /** setRenderHitboxes. */
    public void method_3955(boolean value) { renderHitboxes = value; }

    /** shouldRenderHitboxes. */
    public boolean method_3958() { return renderHitboxes; }
}
