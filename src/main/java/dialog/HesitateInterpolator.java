/*
 * Eases animation time with two square-root halves joined at 0.5, moving fast near both ends and
 * slowing around the middle.
 */
package dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator
    implements Interpolator
{

    HesitateInterpolator()
    {
    }

    public float getInterpolation(float input)
    {
        float value = 0.0F;
        if(input < 0.5F)
        {
            // For example, input 0.125 gives 0.5 * sqrt(0.25) = 0.25.
            value = (float)(0.5D * Math.pow(2D * input, POW));
        } else
        {
            value = (float)(-0.5D * Math.pow(2D * (1.0D - input), POW) + 1.0D);
        }
        return value;
    }

    private static double POW = 0.5D;

}
