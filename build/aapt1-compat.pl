#!/usr/bin/perl
# Rewrites AAR resources (made for aapt2 / a newer SDK) in place so Debian's aapt v1 with the
# API 29 framework-res.apk accepts them.  Usage: aapt1-compat.pl KNOWN_ANDROID_ATTRS_FILE RES_DIR...
use strict; use warnings; use File::Find;
my $known = shift; my %ok;
open(my $k, '<', $known) or die "$known: $!"; while (<$k>) { chomp; $ok{$_} = 1 } close $k;
my @files; find(sub { push @files, $File::Find::name if /\.xml$/ }, @ARGV);
for my $f (@files) {
  local $/; open(my $in, '<', $f) or die "$f: $!"; my $s = <$in>; close $in; my $o = $s;
  if ($f =~ m{/values[^/]*/[^/]+$}) {
    $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;            # aapt2-only tag
    $s =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;  # no format on android:
    $s =~ s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    # android attr newer than API 29 in a declare-styleable: a local attr "android_X" keeps the
    # R.styleable field name Foo_android_X (library code reads it), value never set at run time
    $s =~ s{<attr\s+name="android:(\w+)"\s*/>}{$ok{$1} ? $& : "<attr name=\"android_$1\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"}ge;
    $s =~ s{<attr\s+name="android:(\w+)"\s*>(.*?)</attr>}{$ok{$1} ? $& : "<attr name=\"android_$1\">$2</attr>"}gse;
    # style items setting such attrs are dropped
    $s =~ s{\s*<item\s+name="android:(\w+)"[^>]*?(?:/>|>.*?</item>)}{$ok{$1} ? $& : ""}gse;
  } else {
    $s =~ s{\s+android:(\w+)="[^"]*"}{$ok{$1} ? $& : ""}ge;                      # layouts, drawables...
  }
  if ($s ne $o) { open(my $out, '>', $f) or die "$f: $!"; print $out $s; close $out; }
}
