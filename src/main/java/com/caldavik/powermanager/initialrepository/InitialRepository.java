/*
 * Supplies ProfileModel lists; XmlBasedRepository reads them from an XML resource.
 */
package com.caldavik.powermanager.initialrepository;

import com.caldavik.powermanager.model.ProfileModel;

import java.util.List;

public interface InitialRepository {
    List<ProfileModel> getProfiles();
}
