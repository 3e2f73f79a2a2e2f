/*
 * Interpolates between two RevealInfo values for an animator, blending center x, center y and
 * radius linearly by the fraction into one scratch object.
 */
package reveal;

import android.animation.TypeEvaluator;

import com.google.android.material.math.MathUtils;
import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;

public final class RevealInfoEvaluator implements TypeEvaluator {

    public static final RevealInfoEvaluator INSTANCE = new RevealInfoEvaluator();

    /**
     * Shared by every animation that uses INSTANCE, so a caller must copy a returned value if it
     * keeps it past the next evaluate call.
     */
    public final RevealInfo revealInfo = new RevealInfo(0f, 0f, 0f);

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        RevealInfo start = (RevealInfo) startValue;
        RevealInfo end = (RevealInfo) endValue;
        // E.g. centerX going from 0 to 100 at fraction 0.25 gives 25.
        float centerX = MathUtils.lerp(start.centerX, end.centerX, fraction);
        float centerY = MathUtils.lerp(start.centerY, end.centerY, fraction);
        float radius = MathUtils.lerp(start.radius, end.radius, fraction);

        // the same instance is reused for every frame
        RevealInfo result = this.revealInfo;
        result.centerX = centerX;
        result.centerY = centerY;
        result.radius = radius;

        return result;
    }
}
