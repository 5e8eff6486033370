/*
 * Hooks the head of the base block's randomDisplayTick on the client so that ARDA_MIST blocks emit
 * mist on about one display tick in five. The hook never cancels, so the normal display tick still
 * runs afterwards.
 */
package arda.hisea.core.mixin;

import arda.hisea.HiseaClient;
import arda.hisea.ModBlocks;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_2248.class)
public class RandomDisplayTickBlockMixin {
    @Inject(method = "randomDisplayTick", at = @At("HEAD"))
    private void spawnMistOnArdaMistOnly(class_2680 state,
                                         class_1937 world, class_2338 pos, class_5819 random, CallbackInfo ci) {
        // Returns at once unless the world reports itself as client-side, so the particle code
        // never runs on a server world.
        if (!world.field_9236) return;

        // Only the ARDA_MIST block qualifies, and nextInt(5) == 0 gives a 1-in-5 chance per
        // display tick.
        if (state.method_27852(ModBlocks.ARDA_MIST)&& random.method_43048(5) == 0) {
            HiseaClient.spawnMist(world, pos);
        }
    }
}
