package cooler.phone.smart.dev.filmanager.model;

/**
 * Storage volume entry, the element type of StorageSpaceUtils.getVolume.
 */
public class VolumeBean {
}
