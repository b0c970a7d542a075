/*
 * Carries any given UpdateState status, with no data and no error.
 */
package com.altevo.freeofflinemusic.data.resource

class StatusResource<T>(loadDataStatus: UpdateState) : Resource<T>(loadDataStatus, null)
