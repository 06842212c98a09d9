package net.minecraft;

/**
 * Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture made from an image
 * in memory. It owns the image and frees it when closed.
 */
public class class_1043 extends class_1044 {
    private class_1011 image;

    public class_1043(class_1011 image) {
        // Unlike the game, the image is not uploaded to the GPU.
        this.image = image;
    }

    @Override
    public void close() {
        if (image != null) {
            image.close();
            image = null;
        }
        super.close();
    }

    @Override
    public String toString() {
        return image == null ? "NativeImageBackedTexture[closed]"
                : "NativeImageBackedTexture[" + image.method_4307() + "x" + image.method_4323() + "]";
    }
}
