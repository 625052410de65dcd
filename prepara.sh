#!/usr/bin/env bash
# Chamado pelo pom.xml (generate-sources): abre os AARs, gera o R com o aapt e o certificado
# da loja substituta (stubs/). Uso: bash prepara.sh <framework-res.apk> <senha da loja>
set -e
cd target
rm -rf aar && mkdir -p aar classes test-classes generated-sources/r
pacotes=""
recursos=""
for f in aars/*.aar; do
	d=aar/$(basename "$f" .aar)
	mkdir -p "$d" && (cd "$d" && jar xf "../../$f")
	destino=classes
	case "$d" in aar/androidx.test.*) destino=test-classes ;; esac
	[ -f "$d/classes.jar" ] && (cd "$destino" && jar xf "../$d/classes.jar" && rm -rf META-INF)
	if [ -s "$d/R.txt" ]; then
		pacotes="$pacotes:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
	fi
	[ -d "$d/res" ] && recursos="$recursos -S $d/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I "$1" \
	-S ../src/main/res $recursos --extra-packages "${pacotes#:}" -J generated-sources/r -F resources.ap_
if [ ! -f confianca.p12 ]; then
	rm -f loja.p12 loja.crt
	keytool -genkeypair -keystore loja.p12 -storetype PKCS12 -storepass "$2" -alias loja -keyalg RSA \
		-dname CN=play.google.com -ext SAN=dns:play.google.com -validity 3650
	keytool -exportcert -keystore loja.p12 -storetype PKCS12 -storepass "$2" -alias loja -file loja.crt
	keytool -importcert -noprompt -keystore confianca.p12 -storetype PKCS12 -storepass "$2" -alias loja -file loja.crt
fi
