// Stand-ins for the engagement SDK's feature flag and location types.
package com.braze.models

class FeatureFlag(val id: String)

interface IBrazeLocation
