// Stand-in for the ad library's unit id provider: the ad service is not part of this project.
package lib.ads;

public interface AdUnitProvider {
    String getPrimaryAdUnitId();

    String getSecondaryAdUnitId();
}
