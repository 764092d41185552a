package app.braze

import com.braze.Braze
import com.braze.models.FeatureFlag
import kotlinx.coroutines.CoroutineScope

/**
 * Gives null both when flags are disabled and when no flag matches the id. Callers cannot tell the
 * two apart.
 */
class FeatureFlagLookup(
    private val braze: Braze,
    private val featureFlagId: String
) : suspend (CoroutineScope) -> FeatureFlag? {
    /**
     * Returns the first [FeatureFlag] found for [featureFlagId] if feature flags are enabled, else null.
     */
    override suspend fun invoke(scope: CoroutineScope): FeatureFlag? =
        if ((braze.udm as DefaultUserDependencyManager).configuration.isFeatureFlagsEnabled) {
            (braze.udm as DefaultUserDependencyManager).featureFlags.getFeatureFlags(featureFlagId).firstOrNull()
        } else {
            null
        }
}
