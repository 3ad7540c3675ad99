// Stand-in for the game's ParticleTypes: the two particles of the teleport effect.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final Type f_123745_ = new Type("f_123745_");
    public static final Type f_123760_ = new Type("f_123760_");

    private ParticleTypes() {
    }

    public record Type(String name) {
    }
}
