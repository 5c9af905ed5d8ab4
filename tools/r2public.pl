#!/usr/bin/perl
# Turn a hand-written R.java (fixed ids) into a public.xml that makes aapt v1 give
# exactly those ids. Usage: r2public.pl R.java RESDIR... > public.xml
# Field names lose the '.' of resource names (Theme_Proto <- Theme.Proto): the real
# names are looked up in the given res dirs.
use strict; use warnings; use File::Find;
my $rjava = shift; my @resdirs = @ARGV;
my %names;   # "type/field" -> resource name
for my $res (@resdirs) {
  find(sub {
    return unless -f $_;
    my ($dir) = $File::Find::dir =~ m{/([^/]+)$};
    (my $type = $dir) =~ s/-.*//;
    if ($type eq 'values') {
      open my $h, '<', $_ or die; local $/; my $t = <$h>;
      while ($t =~ /<(\w[\w-]*)\s[^>]*?name="([^"]+)"/g) {
        my ($tag, $n) = ($1, $2);
        next if $tag =~ /^(public|declare-styleable|eat-comment|skip)$/;
        my $rt = $tag eq 'item' ? undef : $tag =~ /array$/ ? 'array' : $tag;
        if ($tag eq 'item') { my ($el) = substr($t, $-[0], $+[0] - $-[0] + 200) =~ /^<item\b[^>]*>/; ($rt) = ($el // '') =~ /type="([^"]+)"/; }
        next unless $rt;
        (my $f = $n) =~ s/[.:-]/_/g; $names{"$rt/$f"} //= $n;
      }
    } else {
      (my $n = $_) =~ s/\..*$//; $names{"$type/$n"} //= $n;
      open my $h, '<', $_ or return; local $/; my $t = <$h> // '';
      while ($t =~ /"\@\+id\/([\w.]+)"/g) { (my $f = $1) =~ s/\./_/g; $names{"id/$f"} //= $1; }
    }
  }, $res);
}
open my $h, '<', $rjava or die "$rjava: $!"; local $/; my $src = <$h>;
my @out; my $errors = 0;
while ($src =~ /static\s+(?:final\s+)?class\s+(\w+)\s*\{(.*?)\n\s*\}/gs) {
  my ($type, $body) = ($1, $2);
  next if $type eq 'styleable' || $type eq 'R';
  while ($body =~ /static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/g) {
    my ($f, $v) = ($1, $2); $v = $v =~ /^0x/i ? hex($v) : $v;
    my $n = $names{"$type/$f"};
    $n //= $f if $type eq "id";   # an id that no layout uses: <item type="id"> below defines it
    if (!defined $n) { warn "r2public: no resource $type/$f in @resdirs\n"; $errors++; next; }
    push @out, sprintf(qq(    <public type="%s" name="%s" id="0x%08x"/>\n), $type, $n, $v);
    # ids made by @+id in layouts/menus are not known yet when aapt v1 checks public.xml
    push @out, qq(    <item type="id" name="$n"/>\n) if $type eq 'id';
  }
}
exit 1 if $errors;
print qq(<?xml version="1.0" encoding="utf-8"?>\n<!-- generated from $rjava by tools/r2public.pl -->\n<resources>\n), @out, "</resources>\n";
