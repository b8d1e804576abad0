package com.obdario.common.model.bean;

import com.obdario.model.entity.Province;

import java.util.List;

/** The bundled city list (assets/city.json): {"DATA": [provinces with their cities]}. */
public class AssetJsonData {
    public List<Province> DATA;
}
